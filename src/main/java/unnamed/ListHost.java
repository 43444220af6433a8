package unnamed;

import android.widget.AbsListView;

/**
 * What StaggeredAnimator reads of the list whose rows it animates.
 */
public interface ListHost {
    AbsListView getListView();

    int getFirstVisiblePosition();

    int getLastVisiblePosition();
}
