package requests;

/** The caller's schedule callback (not kept by the schedule task). */
public interface RequestFactory {
}
