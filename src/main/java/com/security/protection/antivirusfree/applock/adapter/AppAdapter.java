/*
 * Shows ModelApp entries as rows with an icon, a name, an optional summary and a lock checkbox,
 * relying on BaseRecyclerAdapter for the row layout, holder creation and click dispatch.
 * bindAppItem fills each row. The checkbox takes its state from AppLockDb, not from
 * ModelApp.isLocked, and a tap adds or removes the package there. After each toggle the icon spins
 * and the listener receives the locked-app count from the database. Icons missing from the model
 * go through IconLoader together with refreshTask, which redraws the whole list when run.
 */
package com.security.protection.antivirusfree.applock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.applock.model.ModelApp;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import java.util.List;

import unnamed.AppLockDb;
import unnamed.BaseRecyclerAdapter;
import unnamed.IconLoader;

public class AppAdapter extends BaseRecyclerAdapter {
    private IconLoader imageLoader;
    public boolean allSelected=false;
    /**
     * Running it rebinds every visible row through notifyDataSetChanged, so it has to run on the
     * main thread.
     */
    Runnable refreshTask=new Runnable() {
        @Override
        public void run() {
            AppAdapter.this.notifyDataSetChanged();
        }
    };
    private AppLockDb selectionHelper;
    private OnSelectionChangedListener listener;
    public AppAdapter(Context context, List<ModelApp> data, OnSelectionChangedListener listener) {
        super(context, data);
        this.listener=listener;
        this.imageLoader= IconLoader.getInstance(context,100,100);
        this.selectionHelper=AppLockDb.getInstance(context);
    }

    /**
     * Empty typed hooks. The Object-typed overrides further down cast their arguments and forward
     * here, so subclasses can override these instead.
     */
    protected void onItemClick(AppListViewHolder holder, View v, ModelApp item) {
    }

    protected void onItemLongClick(AppListViewHolder holder, View v, ModelApp item) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_app_recommend;
    }

    protected AppListViewHolder createAppViewHolder(View view) {
        return new AppListViewHolder(view);
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * A holder that is not an AppListViewHolder, or an item that is not a ModelApp, throws
     * ClassCastException here.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item,final int position) {
        bindAppItem((AppListViewHolder) holder, (ModelApp) item,position);
    }

    protected void bindAppItem(final AppListViewHolder holder, final ModelApp app, int position) {
        // A null item returns early, so the recycled views keep whatever the holder last
        // displayed.
        if(app==null) return;
        // A model icon is used directly; without one, the loader looks the icon up by package,
        // application info and resolve info.
        if(app.getIcon()!=null)
            holder.icon.setImageDrawable(app.getIcon());
        else
        this.imageLoader.loadIcon(app.getPackageName(), app.getApplicationInfo(), app.getResolveInfo(), holder.icon,isAllSelected(),refreshTask);
        // A null or empty summary removes the line from the layout entirely.
        if (TextUtils.isEmpty(app.getSummary())) {
            holder.sum.setVisibility(View.GONE);
        } else {
            holder.sum.setVisibility(View.VISIBLE);
            holder.sum.setText(app.getSummary());
        }
        // detach the listener so restoring the checked state doesn't toggle the lock
        holder.checkBox.setOnCheckedChangeListener(null);
        // The checked state is reset from the lock database on every bind, so a recycled row does
        // not carry over a previous app's tick.
        if(this.selectionHelper.isAppLocked(app.getPackageName()))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Animation anim;
                // The branch follows the database rather than isChecked. A locked package is
                // removed and the icon spins 360 degrees anticlockwise about its centre; an
                // unlocked one is inserted and spins clockwise.
                if(selectionHelper.isAppLocked(app.getPackageName())) {
                    selectionHelper.removeApp(app.getPackageName());
                     anim=new RotateAnimation(0f,-360f,
                            RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
                }else {
                    selectionHelper.insertApp(app);
                     anim=new RotateAnimation(0f,360f,
                            RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
                }
                anim.setDuration(300l);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setRepeatMode(Animation.REVERSE);
                holder.icon.startAnimation(anim);
                if(listener!=null)
                    listener.onSelectionChanged(selectionHelper.countApps());
            }
        });
        holder.name.setText(app.getName());
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return createAppViewHolder(view);
    }

    @Override
    protected void onItemLongClick(RecyclerView.ViewHolder holder, View v, Object item) {
        onItemLongClick((AppListViewHolder) holder, v, (ModelApp) item);

    }

    public interface OnSelectionChangedListener{
        void onSelectionChanged(int count);
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder, View v, Object item) {
        onItemClick((AppListViewHolder) holder, v, (ModelApp) item);
    }

    /**
     * ButterKnife fills these fields.
     */
    public static class AppListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        public AntivirusTextView name;
        @BindView(R.id.check)
        public CheckBox checkBox;
        @BindView(R.id.image)
        public ImageView icon;
        @BindView(R.id.sum)
        public AntivirusTextView sum;

        public AppListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
