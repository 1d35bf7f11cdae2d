package completion;

/** The task library's completer under the name the scanner client uses. */
public class CompletionSource extends tasks.TaskCompleter {
}
