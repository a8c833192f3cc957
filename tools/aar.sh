#!/usr/bin/env bash
# Unpacks the AARs of a Maven class path file: classes.jar and libs/*.jar into a classes dir, res/ into a res dir.
# TRTCCloud stays out: it needs native libraries; stubs/java has its stand-in.
# Usage: aar.sh <classpath file> <classes dir> <res dir>
set -euo pipefail
cp="$1"; classes="$2"; res="$3"
mkdir -p "$classes" "$res"
tmp=$(mktemp -d)
for f in $(tr ':' ' ' < "$cp"); do
  case "$f" in *.aar) ;; *) continue;; esac
  name=$(basename "$f" .aar)
  rm -rf "$tmp"/*; unzip -q -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x "META-INF/*" 'com/tencent/trtc/TRTCCloud.class' 'com/tencent/trtc/TRTCCloud$*' -d "$classes" 2>/dev/null || true
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    rm -rf "$res/$name"; mkdir -p "$res/$name"; cp -r "$tmp/res" "$res/$name/"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 > "$res/$name/package"
  fi
done
rm -rf "$tmp"
