#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt2: library res from the AARs, src/main/res and stubs/res,
# linked against the framework (API 29) plus the few newer framework symbols the libraries use
# (tools/framework-extra.txt, kept at their real ids from android-all). Ids given in R.java keep their values.
# Usage: resources.sh <basedir> <target dir> <android-all jar>
set -euo pipefail
base="$1"; t="$2"; aa="$3"; fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/res-flat" "$t/fwx" "$t/generated-sources/r"; mkdir -p "$t/res-flat" "$t/fwx/res/values" "$t/generated-sources/r"
# newer framework symbols, at the ids android-all gives them
for ty in $(cut -d: -f2 "$base/tools/framework-extra.txt" | cut -d/ -f1 | sort -u); do
  javap -cp "$aa" -constants "android.R\$$ty" | sed -nE "s/.* int ([A-Za-z0-9_]+) = (-?[0-9]+);/$ty \1 \2/p"
done > "$t/fwx/ids"
{ echo '<resources>'
  while IFS=/ read -r ty n; do ty=${ty#android:}
    id=$(awk -v t="$ty" -v n="$n" '$1==t && $2==n {printf "0x%08x", $3}' "$t/fwx/ids")
    case $ty in
      attr) echo "<attr name=\"$n\" format=\"float|reference|color|dimension|boolean|integer|string\"/>";;
      color) echo "<color name=\"$n\">#FF000000</color>";;
      *) echo "<item type=\"$ty\" name=\"$n\">0</item>";;
    esac
    echo "<public type=\"$ty\" name=\"$n\" id=\"$id\"/>"
  done < "$base/tools/framework-extra.txt"
  echo '</resources>'; } > "$t/fwx/res/values/values.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$t/fwx/AndroidManifest.xml"
aapt package -f -x -M "$t/fwx/AndroidManifest.xml" -S "$t/fwx/res" -F "$t/fwx/framework-extra.apk"
# compile: libraries first, then the stand-ins' and the app's own resources (later ones win)
overlays=()
for d in "$t"/aar-res/*/; do
  n=$(basename "$d"); aapt2 compile --dir "$d/res" -o "$t/res-flat/$n.zip"; overlays+=(-R "$t/res-flat/$n.zip")
done
for d in "$base/stubs/res" "$base/src/main/res"; do
  [ -d "$d" ] || continue
  n=$(basename "$(dirname "$d")"); aapt2 compile --dir "$d" -o "$t/res-flat/zz-$n.zip"; overlays+=(-R "$t/res-flat/zz-$n.zip")
done
"$base/tools/stable-ids.sh" "$base/src/main/java/com/alrinex/jfim/R.java" com.alrinex.jfim > "$t/stable-ids.txt"
pkgs=$(cat "$t"/aar-res/*/package "$base/tools/r-packages.txt" | sort -u | paste -sd:)
aapt2 link -o "$t/resources.ap_" -I "$fw" -I "$t/fwx/framework-extra.apk" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$t/generated-sources/r" --extra-packages "$pkgs" --stable-ids "$t/stable-ids.txt" \
  --output-text-symbols "$t/R.txt" --auto-add-overlay "${overlays[@]}"
# aapt2's R.java files are mostly javadoc: strip it, javac is several times faster
find "$t/generated-sources/r" -name R.java -exec sed -i -E '/^\s*\/\*\*/,/\*\//d' {} +
