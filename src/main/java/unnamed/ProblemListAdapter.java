/*
 * Shows scan problems as an expandable list with two sections: application problems in group 0 and
 * system problems in group 1, each under a header. The constructor splits the incoming list into
 * two private lists through ProblemFilter. Child counts, binding and removal then all index into
 * those lists by group number. Row clicks go to an optional ItemClickListener, together with the
 * row's icon view and the context.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import java.util.ArrayList;

public class ProblemListAdapter extends ExpandableAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Backing lists for groups 0 and 1. removeItem edits them in place, so after construction they
     * alone decide counts and contents.
     */
    private ArrayList<Problem> appItems;
    private ArrayList<Problem> systemItems;

    public ProblemListAdapter(Context context, ArrayList<Problem> problems)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.appItems = new ArrayList<>();
        this.systemItems = new ArrayList<>();

        // The adapter keeps no reference to problems itself and works only from the two lists
        // filled here.
        ProblemFilter.filterAppProblems(problems, appItems);
        ProblemFilter.filterSystemProblems(problems, systemItems);
    }

    @Override
    public int getGroupCount() {
        // Fixed at two groups even when a list is empty; getChildCount then returns 0 for that
        // group.
        return 2;
    }

    @Override
    public int getChildCount(int groupPosition) {
       switch (groupPosition){
           case 0 :
               return appItems.size();
           case 1 :
               return systemItems.size();

           default:
               return 0;
       }
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(inflater.inflate(R.layout.item_app_manager_header, parent, false));
    }

    public interface ItemClickListener
    {
        void onItemClick(Problem problemItem, ImageView imageView, Context context);
    }


    /**
     * Null until setItemClickListener is called. The click handlers read this field at click time,
     * so a listener set after rows are bound still receives their clicks.
     */
    private ItemClickListener listener = null;
    public void setItemClickListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int groupPos, int childPos) {
        HeaderViewHolder holderView = (HeaderViewHolder) holder;

        // Any group other than 0 or 1 leaves the header text as it was.
        switch (groupPos){
            case 0 :
                holderView.titleText.setText(context.getString(R.string.application));
                break;
            case 1 :
                holderView.titleText.setText(context.getString(R.string.system));
                break;
        }
    }

    @Override
    public void onBindChildViewHolder(ChildHolder holder, int groupPos, int childPos, int position) {
        final ChildViewHolder holderView = (ChildViewHolder) holder;
        switch (groupPos){
            case 0 :
                // The wrapper checks the runtime type, so an item in appItems that is not an
                // AppProblem throws ClassCastException here.
                AppProblem appItem = new ProblemWrapper(appItems.get(childPos)).asAppProblem();

                holderView.titleText.setText(IconHelper.getAppLabel(appItem.getPackageName()));
                holderView.icon.setImageDrawable(IconHelper.getAppIcon(appItem.getPackageName()));


                if (appItem.isHighRisk())
                {
                    holderView.detailText.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                    holderView.detailText.setText(R.string.high_risk);
                }
                else {
                    holderView.detailText.setTextColor(ContextCompat.getColor(context, R.color.orange));
                    holderView.detailText.setText(R.string.medium_risk);
                }

                final AppProblem appProblem = appItem;
                // A fresh click listener is installed on each bind, so a recycled row always
                // reports the problem it shows now, not one from an earlier position.
                holderView.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onItemClick(appProblem, holderView.icon, context);
                    }
                });
                break;
            case 1 :
                SystemProblem systemItem = new ProblemWrapper(systemItems.get(childPos)).asSystemProblem();

                holderView.titleText.setText(systemItem.getActionLabel(context));
                holderView.icon.setImageDrawable(systemItem.getIcon(context));

                // System rows rate risk by dangerous permission, while app rows use isHighRisk. In
                // both cases true maps to red high risk and false to orange medium risk.
                if (systemItem.hasDangerousPermission())
                {
                    holderView.detailText.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                    holderView.detailText.setText(R.string.high_risk);
                }
                else {
                    holderView.detailText.setTextColor(ContextCompat.getColor(context, R.color.orange));
                    holderView.detailText.setText(R.string.medium_risk);

                }

                final SystemProblem systemProblem = systemItem;
                holderView.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onItemClick(systemProblem, holderView.icon, context);
                    }
                });
                break;
        }
    }

    public void removeItem(Problem item){
        if (item.getProblemType() == Problem.ProblemType.AppProblem) {
            // The index is taken before removal, so the notification names the removed row. For
            // appItems [A, B, C], removing B gives pos 1, leaves [A, C] and notifies child 1 of
            // group 0.
            int pos = appItems.indexOf((item));
            appItems.remove(item);
            notifyChildRemoved(0, pos);
        }
        // Checked separately from the first branch. An item reports one problem type, so only one
        // list is touched.
        if (item.getProblemType() == Problem.ProblemType.SystemProblem) {
            int pos = systemItems.indexOf((item));
            systemItems.remove(item);
            notifyChildRemoved(1, pos);
        }
    }
    @Override
    public ChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(inflater.inflate(R.layout.item_app_manager, parent, false));
    }

    @Override
    public boolean isSectionHeader(int groupPosition) {
        // Every group, an empty one included, is reported as having a section header.
        return true;
    }

    class HeaderViewHolder extends HeaderHolder
    {
        AntivirusTextView titleText;


        HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (AntivirusTextView) itemView.findViewById(R.id.tv_header);

        }
    }

    class ChildViewHolder extends ChildHolder
    {
        ImageView icon;
        AntivirusTextView titleText, detailText;
        LinearLayout container;

        ChildViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_item_icon_app);
            titleText = (AntivirusTextView) itemView.findViewById(R.id.tv_item_result_title);
            detailText = (AntivirusTextView) itemView.findViewById(R.id.tv_item_result_detail);
            container = (LinearLayout) itemView.findViewById(R.id.rl_item_view);
        }
    }
}
