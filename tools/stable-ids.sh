#!/usr/bin/env bash
# Writes aapt2's --stable-ids file from the given R.java, so that every id it names keeps its value
# (attrs named only through a styleable's array keep theirs too).
# Usage: stable-ids.sh <R.java> <package>
sed -E 's/ *= */ = /; s/ *;/;/' "$1" | awk -v pkg="$2" '
/public static final class/ { type = $5; next }
type == "styleable" && /int\[\]/ {
  s = $4; line = $0; sub(/.*\{/, "", line); sub(/\}.*/, "", line); gsub(/ /, "", line)
  arr[s] = line; next }
type == "styleable" && /public static int / {
  n = $4; v = $6; sub(/;/, "", v)
  for (s in arr) if (index(n, s "_") == 1) { split(arr[s], ids, ","); a = substr(n, length(s) + 2)
    if (a !~ /^android_/ && ids[v + 1] >= 2130706432) printf "%s:attr/%s = 0x%08x\n", pkg, a, ids[v + 1] }
  next }
/public static int / { v = $6; sub(/;/, "", v); printf "%s:%s/%s = 0x%08x\n", pkg, type, $4, v }
' | sort -u
