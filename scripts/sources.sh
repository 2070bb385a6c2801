#!/usr/bin/env bash
# Links the sources that the build compiles (src/main/java and stubs/java, .java and .kt) into
# BUILDDIR/sources, the source root of javac and kotlinc alike, leaving out what pom.xml's <excludes>
# names: the one list of files that do not compile yet.
# Argument: the build directory.
set -euo pipefail
cd "$(dirname "$0")/.."
dest=$1/sources
rm -rf "$dest"; mkdir -p "$dest"
sed -n 's|.*<exclude>\([^<]*\)</exclude>.*|\1|p' pom.xml | sort > "$1/excludes.txt"
for root in src/main/java stubs/java; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -name '*.kt' -o -name '*.java') | sed 's|^\./||' | sort | comm -23 - "$1/excludes.txt" |
    while read -r f; do mkdir -p "$dest/$(dirname "$f")"; ln -s "$PWD/$root/$f" "$dest/$f"; done
done
