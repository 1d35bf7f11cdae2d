package completion;

/** The final state handed to a resumer. */
public class CompletionState {
}
