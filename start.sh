#!/usr/bin/env bash
# Builds what the start needs and launches the app under Robolectric with the start console.
# Usage: bash start.sh [session-file]   (without a file it reads commands from standard input)
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
  -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
  com.ralrolia.record.console.Start "$@"
