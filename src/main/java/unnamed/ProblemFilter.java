/*
 * Static helpers that select problems by type. They copy app or system problems into a collection
 * the caller supplies, gather app problems from a store as package items, and find or delete an
 * app problem by package name.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ProblemFilter {
    /**
     * Adds to the problemSet passed in and returns that same collection, so results build up
     * across calls.
     */
    public static Collection<? extends Problem> filterAppProblems(Collection<? extends Problem> set, Collection<Problem> problemSet) {
        for (Problem p : set) {
            if (p.getProblemType() == Problem.ProblemType.AppProblem) {
                problemSet.add(p);
            }
        }

        return problemSet;
    }

    public static Set<PackageItem> collectAppProblems(Store<? extends Problem> store) {
        Set<PackageItem> result = new HashSet<>();

        for (Problem problem : store.getItems()) {
            if (problem.getProblemType() == Problem.ProblemType.AppProblem) {
                // Collected as PackageItems, so app problems with the same package name collapse
                // into one entry in the result.
                result.add((AppProblem) problem);
            }
        }

        return result;
    }

    /**
     * Deletes only the first match and returns at once, so the loop never continues over the set
     * after it has changed; returns false when no app problem has that name.
     */
    public static boolean removeAppProblem(Store<Problem> store, String packageName) {
        for (Problem problem : store.getItems()) {
            if (problem.getProblemType() == Problem.ProblemType.AppProblem && packageName.equals(((AppProblem) problem).getPackageName())) {
                return store.delete(problem);
            }
        }
        return false;
    }

    public static boolean containsAppProblem(String packageName, Collection<Problem> problemSet) {
        for (Problem problem : problemSet) {
            if (problem.getProblemType() == Problem.ProblemType.AppProblem && ((AppProblem) problem).getPackageName().equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public static Collection<? extends Problem> filterSystemProblems(Collection<? extends Problem> set, Collection<Problem> problemSet) {
        for (Problem p : set) {
            if (p.getProblemType() == Problem.ProblemType.SystemProblem) {
                problemSet.add(p);
            }
        }

        return problemSet;
    }
}
