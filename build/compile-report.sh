#!/usr/bin/env bash
# For developers: compiles every source file not named in a list and writes the errors, so that
# each part's errors can be seen while the files stay out of the build. Kotlin is compiled first, as in the build;
# where Kotlin fails, javac still runs over the Java files (Kotlin classes then resolve only as far as they compiled).
# Usage: build/compile-report.sh OUT_DIR [LIST]   -> OUT_DIR/kotlin-errors.txt, OUT_DIR/java-errors.txt
# LIST defaults to the "# Left out for good" section of build/excluded-sources.txt.
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$(mkdir -p "$1" && cd "$1" && pwd)
list=${2:-$out/left-out.txt}
[ -n "${2:-}" ] || sed -n '/^# Left out for good/,/^# Not yet/p' "$base/build/excluded-sources.txt" >"$list"
b="$out/build"
cd "$base"
mvn -o -q -B compile -Dbuild.dir="$b" -Dexcluded.list="$list" >"$out/mvn.log" 2>&1
grep -E '^\[ERROR\] .*\.kt: \(' "$out/mvn.log" | sed -E 's#^\[ERROR\] ##; s#'"$b"'/included-src/#src/main/java/#' >"$out/kotlin-errors.txt"
if grep -q 'kotlin-maven-plugin.*compile' "$out/mvn.log" || [ -s "$out/kotlin-errors.txt" ]; then
  mvn -o -q -B dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" -Dbuild.dir="$b" >/dev/null 2>&1
  find "$b/included-src" "$b/generated-sources/r" "$base/stubs" -name '*.java' >"$out/java-files.txt"
  mkdir -p "$out/jclasses"
  javac -d "$out/jclasses" -cp "$(cat "$out/cp.txt"):$b/classes" -proc:none -nowarn -Xmaxerrs 100000 \
    -encoding UTF-8 @"$out/java-files.txt" 2>&1 | sed -E 's#'"$b"'/included-src/#src/main/java/#' >"$out/java-errors.txt"
else
  grep -E '^\[ERROR\] /' "$out/mvn.log" | sed -E 's#^\[ERROR\] ##; s#'"$b"'/included-src/#src/main/java/#' >"$out/java-errors.txt"
fi
echo "kotlin errors: $(grep -c . "$out/kotlin-errors.txt")  java errors: $(grep -c ': error:' "$out/java-errors.txt")"
