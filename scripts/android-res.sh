#!/usr/bin/env bash
# usage: android-res.sh <target dir> <app package> <android-all jar>
# 1) unzip each AAR copied by maven-dependency-plugin to target/aar-files
# 2) merge classes.jar (+ libs/*.jar) into target/classes (=> on compile + test classpath)
# 3) sanitize AAR res/ for aapt v1, run aapt: R.java for app + every library package, target/resources.ap_
set -euo pipefail
T="$1"; PKG="$2"; ANDROID_ALL="$3"; B="$(cd "$(dirname "$0")/.." && pwd)"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS="$T/aars"; GEN="$T/r-src"; CLS="$T/classes"
mkdir -p "$GEN" "$CLS" "$AARS"
RES=(); EXTRA=()
for f in "$T"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$CLS" >/dev/null 2>&1
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$CLS" >/dev/null 2>&1; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=("$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && EXTRA+=("$p")
  fi
done
aapt d resources "$FW" | grep -oE 'spec resource 0x[0-9a-f]+ android:attr/[A-Za-z0-9_]+' | sed 's/.*attr\///' | sort -u > "$T/fw-attrs.txt"
S_ARGS=(-S "$B/src/main/res")
while read -r r; do S_ARGS+=(-S "$r"); done < <(python3 "$B/scripts/sanitize-res.py" "$T/fw-attrs.txt" "$T/aar-res" "${RES[@]}")
EXTRA_PKGS=$(IFS=:; echo "${EXTRA[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" "${S_ARGS[@]}" \
  -J "$GEN" --custom-package "$PKG" ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} \
  -A "$B/src/main/assets" -F "$T/resources.ap_"
# strip javadoc + re-add API 30+ android attrs (lStar...) to styleables, then compile all R classes into target/classes
python3 "$B/scripts/fix-r.py" "$GEN" "$T/aar-res/dropped-styleable-attrs.txt" "$ANDROID_ALL"
find "$GEN" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -d "$CLS" @"$T/r-sources.txt" 2>&1 | grep -v -E "^warning: \[options\]|^[0-9]+ warnings?$" || true
# Robolectric (binary resources mode): point it at the aapt-built apk + text manifest
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
android_merged_assets=$B/src/main/assets
PROPS
