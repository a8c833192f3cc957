#!/usr/bin/env bash
# Links the sources that are built (src/main/java and stubs/java, less the excluded paths, and aapt2's R classes) into one tree
# that both kotlinc and javac compile.
# Usage: sources.sh <basedir> <out dir> <excluded path patterns, comma separated, relative to src/main/java>
set -euo pipefail
base="$1"; out="$2"; IFS=',' read -ra ex <<< "$(echo "$3" | tr -d ' \n')"
rm -rf "$out"; mkdir -p "$out"
r="$(dirname "$out")/generated-sources/r"
for root in "$base/src/main/java" "$base/stubs/java" "$r"; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -name '*.java' -o -name '*.kt') | sed 's|^\./||' | while read -r f; do
    skip=; [ "$root" = "$r" ] || for p in "${ex[@]}"; do [ -n "$p" ] && [[ "$f" == $p ]] && skip=1 && break; done
    [ -n "$skip" ] && continue
    mkdir -p "$out/$(dirname "$f")"; ln -sf "$root/$f" "$out/$f"
  done
done
