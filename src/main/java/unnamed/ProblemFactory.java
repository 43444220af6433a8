/*
 * Maps the "type" string stored in JSON to an empty Problem that the store then fills via
 * fromJson. An unknown type throws IllegalArgumentException, and a null type throws
 * NullPointerException from the string switch.
 */
package unnamed;

public class ProblemFactory implements ObjectFactory<Problem> {
    @Override
    public Problem createObject(String type) {
        Problem problem = null;

        switch (type) {
            case "usb":
                problem = new UsbProblem();
                break;
            case "app":
                problem = new AppProblem("");
                break;
            case "unknownApp":
                problem = new UnknownSourcesProblem();
                break;
            default:
                throw new IllegalArgumentException("Unknown node type creating IProblem");
        }

        return problem;
    }
}
