/*
 * Lets the user pick the app language from a fixed list. onCreate sets up the toolbar and attaches
 * a LanguageAdapter to the list view. Each row shows a language name and a selected or unselected
 * icon, depending on whether its code equals the one LanguageHelper.getLanguage returns. Tapping a
 * row stores that code through LanguageHelper.setLanguage and closes the activity.
 */
package com.security.protection.antivirusfree.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.security.myruangjian.protieoxi.R;

import unnamed.ArrayListAdapter;
import unnamed.LanguageHelper;
import unnamed.ViewTagCache;
import unnamed.BaseLayoutActivity;

public class LanguageActivity
        extends BaseLayoutActivity
{

  @BindView(R.id.items)
  public ListView mListView = null;

  @BindView(R.id.toolbar)
  public Toolbar mToolbar = null;

  private void setupToolbar()
  {
    setSupportActionBar(this.mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(R.string.setting9));
    }
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_language;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setupToolbar();
    this.mListView.setAdapter(new LanguageAdapter(this));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home)
    {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Pairs the name shown in the row with the code that is compared against, and written to,
   * LanguageHelper.
   */
  class LanguageItem
  {
    String name;
    String code;

    LanguageItem(String name, String code)
    {
      this.name = name;
      this.code = code;
    }
  }

  class LanguageAdapter
          extends ArrayListAdapter<LanguageActivity.LanguageItem>
  {
    LanguageAdapter(Context context)
    {
      super(context, R.layout.item_language);
      // The order of these add calls is the order of the rows on screen. Each code is compared by
      // exact string equality with the stored language.
      add(new LanguageItem("English", "en"));
      add(new LanguageItem("Deutsch", "de"));
      add(new LanguageItem("Español", "es"));
      add(new LanguageItem("Indonesia", "id"));
      add(new LanguageItem("Italiana", "it"));
      add(new LanguageItem("日本の", "ja"));
      add(new LanguageItem("한국의", "ko"));
      add(new LanguageItem("Malaysia", "ms"));
      add(new LanguageItem("Português", "pt"));
      add(new LanguageItem("P\u0443\u0441\u0441\u043a\u0438\u0439", "ru"));
      add(new LanguageItem("ไทย", "th"));
      add(new LanguageItem("Türk", "tr"));
      add(new LanguageItem("Việt Nam", "vi"));
      add(new LanguageItem("中国", "zh"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // A new row is inflated only when the list offers no recycled view. Text, icon and click
      // listener are all set again below, so a recycled row keeps nothing from its previous
      // position.
      if (convertView == null)
        convertView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null, false);
      final LanguageActivity.LanguageItem languageItem = getItem(position);
      TextView languageText = ViewTagCache.findCachedView(convertView, R.id.language);
      ImageView selectedImage = ViewTagCache.findCachedView(convertView, R.id.image_select);
      languageText.setText(languageItem.name);
      // For example, if getLanguage returns "de", only the Deutsch row gets the selected icon. A
      // stored value matching no code leaves every row unselected.
      if (LanguageHelper.getLanguage(getContext()).equals(languageItem.code))
        selectedImage.setImageResource(R.drawable.ic_language_selected);
      else
        selectedImage.setImageResource(R.drawable.ic_language_unselected);
      convertView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The list is not redrawn after the change because the activity finishes at once. The
          // new selection shows the next time the screen opens.
          LanguageHelper.setLanguage(LanguageActivity.LanguageAdapter.this.getContext(), languageItem.code);
          LanguageActivity.this.finish();
        }
      });
      return convertView;
    }
  }
}
