/*
 * Turns one Problem into a list of warning cards for a RecyclerView with a single row type. The
 * constructor builds every WarningItem up front, so the list is fixed once the adapter exists.
 * Creating and binding then only inflate item_warning and copy each item's title and detail into
 * the row. Permission names are mapped to text by two parallel keyword chains that must list the
 * same keywords.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import java.util.ArrayList;
import java.util.List;

public class WarningAdapter extends RecyclerView.Adapter {
    private Context context;
    private Problem problem;
    /**
     * Filled once in the constructor and never changed afterwards, so getItemCount stays the same
     * for the adapter's life.
     */
    private ArrayList<WarningItem> items = new ArrayList<>();

    public WarningAdapter(Context context, Problem problem)
    {
        this.context = context;
        this.problem = problem;

        // An app problem yields an ads row when it has any activities, one row per permission, and
        // a row when isGplayInstalled is false. For 2 activities, 3 permissions and false, that
        // gives 1 + 3 + 1 = 5 rows.
        if (problem.getProblemType() == Problem.ProblemType.AppProblem)
        {
            AppProblem appProblem = (AppProblem) problem;

            if (appProblem.getActivities().size() > 0)
            {
                WarningItem item = new WarningItem();
                item.title = context.getResources().getString(R.string.title_ads);
                item.detail = context.getResources().getString(R.string.ads_message);
                items.add(item);
            }

            List<PermissionItem> permissions = appProblem.getPermissions();
            for (PermissionItem permission : permissions)
            {
                WarningItem item = new WarningItem();
                item.title = getPermissionTitle(permission.getPermissionName());
                item.detail = getPermissionDetail(permission.getPermissionName());
                items.add(item);
            }

            if (!appProblem.isGplayInstalled())
            {
                WarningItem item = new WarningItem();
                item.title = context.getResources().getString(R.string.title_installed_gplay);
                item.detail = context.getResources().getString(R.string.installed_gplay_message);
                items.add(item);
            }
        }
        else {
            // Any problem whose type is not AppProblem is cast to SystemProblem, so another
            // subclass would throw ClassCastException here. A system problem always gives exactly
            // one row.
            SystemProblem systemProblem = (SystemProblem) problem;

            WarningItem item = new WarningItem();
            item.banner = systemProblem.getBanner(this.context);
            item.title = systemProblem.getDescription(this.context);
            item.detail = systemProblem.getTitle(this.context);

            items.add(item);
        }
    }

    class WarningHolder extends RecyclerView.ViewHolder{
        AntivirusTextView titleView, detailView;

        WarningHolder(View itemView) {
            super(itemView);
            titleView = (AntivirusTextView) itemView.findViewById(R.id.tv_warning_title);
            detailView = (AntivirusTextView) itemView.findViewById(R.id.tv_warning_detail);
        }
    }

    public WarningHolder createWarningHolder(ViewGroup parent, int viewType) {
        return new WarningHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_warning, parent, false));
    }

    /**
     * Matches by substring, so both a bare name and one with the full android.permission prefix
     * match. The first keyword found wins, and an unknown permission returns an empty string. A
     * null name throws NullPointerException.
     */
    public String getPermissionTitle(String permission)
    {
        String title = "";
        Resources res = context.getResources();

        if (permission.contains("READ_PHONE_STATE"))
            title = res.getString(R.string.phone_data_shared);
        else if (permission.contains("ACCESS_FINE_LOCATION"))
            title = res.getString(R.string.location_shared);
        else if (permission.contains("READ_SMS"))
            title = res.getString(R.string.read_your_sms);
        else if (permission.contains("WRITE_SMS"))
            title = res.getString(R.string.write_sms_title);
        else if (permission.contains("SEND_SMS"))
            title = res.getString(R.string.send_sms_title);
        else if (permission.contains("READ_HISTORY_BOOKMARKS"))
            title = res.getString(R.string.read_history_bookmark_title);
        else if (permission.contains("WRITE_HISTORY_BOOKMARKS"))
            title = res.getString(R.string.write_history_bookmark_title);
        else if (permission.contains("CALL_PHONE"))
            title = res.getString(R.string.can_make_call_title);
        else if (permission.contains("PROCESS_OUTGOING_CALLS"))
            title = res.getString(R.string.outgoing_calls_title);
        else if (permission.contains("RECORD_AUDIO"))
            title = res.getString(R.string.record_audio_title);
        else if (permission.contains("CAMERA"))
            title = res.getString(R.string.access_camera_title);

        return title;
    }

    /**
     * Uses the same keywords as getPermissionTitle, so a permission that contains a listed keyword
     * gets title and detail for that same keyword. A keyword added to only one chain would give a
     * row with a title but an empty detail, or the reverse.
     */
    public String getPermissionDetail(String permission)
    {
        String detail = "";
        Resources res = context.getResources();

        if (permission.contains("READ_PHONE_STATE"))
            detail = res.getString(R.string.read_phone_message);
        else if (permission.contains("ACCESS_FINE_LOCATION"))
            detail = res.getString(R.string.access_fine_message);
        else if (permission.contains("READ_SMS"))
            detail = res.getString(R.string.read_sms_message);
        else if (permission.contains("WRITE_SMS"))
            detail = res.getString(R.string.write_sms_message);
        else if (permission.contains("SEND_SMS"))
            detail = res.getString(R.string.send_sms_message);
        else if (permission.contains("READ_HISTORY_BOOKMARKS"))
            detail = res.getString(R.string.read_history_message);
        else if (permission.contains("WRITE_HISTORY_BOOKMARKS"))
            detail = res.getString(R.string.write_history_message);
        else if (permission.contains("CALL_PHONE"))
            detail = res.getString(R.string.call_phone_message);
        else if (permission.contains("PROCESS_OUTGOING_CALLS"))
            detail = res.getString(R.string.outgoing_phone_message);
        else if (permission.contains("RECORD_AUDIO"))
            detail = res.getString(R.string.record_audio_message);
        else if (permission.contains("CAMERA"))
            detail = res.getString(R.string.camera_message);

        return detail;
    }

    /**
     * position indexes the fixed items list and is valid from 0 to getItemCount() minus 1.
     */
    public void bindWarning(WarningHolder holder, int position) {
        final WarningItem item = items.get(position);
        holder.titleView.setText(item.title);
        holder.detailView.setText(item.detail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createWarningHolder, so the cast to WarningHolder holds.
        bindWarning((WarningHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return createWarningHolder(parent, viewType);
    }
}
