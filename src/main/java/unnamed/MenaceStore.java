/*
 * Problem store saved to "menacescache.json", using ProblemFactory to rebuild entries by type.
 */
package unnamed;

import android.content.Context;

public class MenaceStore extends ProblemStore<Problem> {
    public MenaceStore(Context context) {
        super(context, "menacescache.json", new ProblemFactory());
    }
}
