#!/usr/bin/env bash
# Android resource step for the Maven build (called by exec-maven-plugin in generate-sources).
#  1. unpacks every AAR that maven-dependency-plugin copied into target/aars/ (into
#     target/aars-unpacked/) and puts its classes into target/classes (Maven puts no AAR
#     on a class path); the copied .aar files are removed afterwards, so that the next
#     build sees only the AARs of the current dependency list;
#  2. runs Debian's aapt over src/main/res plus every AAR's res/ to make
#       - target/generated-sources/r : R.java for the app package and for each AAR package
#         that has resources (same ids everywhere);
#       - target/resources.ap_       : the binary resource APK that Robolectric loads;
#  3. writes target/test-classes/com/android/tools/test_config.properties, which tells
#     Robolectric (binary resources mode) where the manifest and that APK are.
# Needs: apt-get install aapt android-framework-res
set -euo pipefail

BASE="${1:?usage: android-res.sh BASEDIR TARGETDIR}"
OUT="${2:?usage: android-res.sh BASEDIR TARGETDIR}"
JAR="${JAR:-jar}"
[ -x "$JAR" ] || JAR=jar
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$BASE/src/main/AndroidManifest.xml"
# The app's R package (the manifest's package is the application id)
R_PACKAGE=com.security.myruangjian.protieoxi

command -v aapt >/dev/null || { echo "android-res.sh: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

AARS="$OUT/aars"
UNPACKED="$OUT/aars-unpacked"
CLASSES="$OUT/classes"
GEN="$OUT/generated-sources/r"
rm -rf "$UNPACKED" "$GEN"
mkdir -p "$UNPACKED" "$CLASSES" "$GEN"

res_args=(-S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && res_args+=(-A "$BASE/src/main/assets")
pkgs=""
shopt -s nullglob
for file in "$AARS"/*.aar; do
  aar="$UNPACKED/$(basename "$file" .aar)"
  mkdir -p "$aar"
  (cd "$aar" && "$JAR" xf "$file")
  for j in "$aar"/classes.jar "$aar"/libs/*.jar; do
    (cd "$CLASSES" && "$JAR" xf "$j")
  done
  if [ -d "$aar/res" ]; then
    res_args+=(-S "$aar/res")
  fi
  # an AAR with resources (non-empty R.txt) needs an R class in its own package
  if [ -s "$aar/R.txt" ]; then
    pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)"
  fi
done
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$AARS"/*.aar

extra=$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  -J "$GEN" \
  --custom-package "$R_PACKAGE" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$R_PACKAGE
PROPS
echo "android-res.sh: R classes for $(echo "$extra" | tr ':' ' ') and the app; resource APK $OUT/resources.ap_"
