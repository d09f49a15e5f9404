#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): makes the AAR dependencies usable by plain Maven.
# 1. Unpacks every AAR that maven-dependency-plugin listed; its classes.jar goes into target/classes
#    (main AARs) or target/test-classes (test-only AARs).
# 2. Runs Debian's aapt over src/main/res and the AARs' res: R.java for the app and each library package
#    (target/generated-sources/r) and the resource APK that Robolectric loads (target/resources.ap_).
# Needs aapt and android-framework-res (apt-get install aapt android-framework-res) and a JDK's jar tool.
set -euo pipefail
BASE=$1 T=$2
JAR="${3:-}/bin/jar"; [ -x "$JAR" ] || JAR=jar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() {  # $1: list file (':'-separated .aar paths), $2: where the classes go; prints the names
  [ -s "$1" ] || return 0
  { tr ':' '\n' < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    local name dir; name=$(basename "$aar" .aar); dir="$T/aar/$name"
    mkdir -p "$dir"; (cd "$dir" && "$JAR" xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$2" && "$JAR" xf "$dir/classes.jar")
    echo "$name"
  done
}
MAIN=$(unpack "$T/aar-main.txt" "$T/classes")
unpack "$T/aar-test.txt" "$T/test-classes" > /dev/null
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# aapt v1 does not know the short <id name="x"/> form.
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's#<id #<item type="id" #g' -e 's#</id>#</item>#g' {} +

RES=(-S "$BASE/src/main/res") PKGS=()
for name in $MAIN; do   # Maven's order, dependents first (the first -S wins)
  dir="$T/aar/$name"
  [ -d "$dir/res" ] && RES+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${RES[@]}" -J "$T/generated-sources/r" "${EXTRA[@]}" -F "$T/resources.ap_"
