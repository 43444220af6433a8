/*
 * Narrows a Problem to AppProblem or SystemProblem by checking its runtime class. A mismatch
 * throws a ClassCastException with no message, and a null wrapped item throws
 * NullPointerException.
 */
package unnamed;

class ProblemWrapper {

    Problem item = null;
    public ProblemWrapper(Problem item){
        this.item = item;
    }

    public AppProblem asAppProblem(){
        if (AppProblem.class.isAssignableFrom(item.getClass())){
            return (AppProblem) item;
        }
        throw new ClassCastException();
    }

    public SystemProblem asSystemProblem(){
        if (SystemProblem.class.isAssignableFrom(item.getClass())){
            return (SystemProblem) item;
        }
        throw new ClassCastException();
    }
}
