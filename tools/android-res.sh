#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin has copied every AAR
# to target/aar-files/<groupId>.<artifactId>.aar. It:
#  0. unzips each AAR into target/aars/<groupId>.<artifactId>/;
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, so javac, kotlinc
#     and Surefire see them (target/classes is on every class path);
#  2. links the app's res/ plus every AAR's res/ with Debian's aapt (API 29 framework-res),
#     writing R.java for the app package and every AAR package, and target/app.ap_;
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASEDIR=${1:?basedir}
APP_PKG=${2:?app package}
T="$BASEDIR/target"
AARS="$T/aars"
GEN="$T/generated-sources/r"
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$AARS"
mkdir -p "$T/classes" "$GEN" "$T/test-classes/com/android/tools" "$AARS"
for f in "$T"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  d="$AARS/$(basename "$f" .aar)"
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  # aapt 1 knows neither <id name=".."/> nor a format= on an android: attr in a styleable
  [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e '
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;' {} +
  # aapt 1 does not see an @+id that comes later in the same file: make every @id/ an @+id/
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
done

res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
for d in $(find "$AARS" -mindepth 1 -maxdepth 1 -type d 2>/dev/null | sort); do
  # keep META-INF: Kotlin needs the *.kotlin_module files to find top-level functions (core-ktx)
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$T/app.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PKG${extra:+:$extra}"
