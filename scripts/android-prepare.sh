#!/usr/bin/env bash
# Runs in Maven's generate-sources: puts the AARs' classes on the class paths, makes R.java and
# resources.ap_ with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
BASE="$(cd "$1" && pwd)"
T="$BASE/target"
AARS="$T/aars"
PKG=com.lorsanor.creditcardpayoff
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

# unzip every AAR copied by maven-dependency-plugin
rm -rf "$AARS"; mkdir -p "$AARS"
for f in "$T"/aar-files/*.aar; do n=$(basename "$f" .aar); mkdir -p "$AARS/$n"; unzip -qo "$f" -d "$AARS/$n"; done

# aapt1 syntax: no <id name=".."/> shorthand, no format on a framework attr, no forward "@id/"
find "$AARS" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
find "$AARS" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +

# library classes onto the main class path
mkdir -p "$T/classes"
for d in "$AARS"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
  done
done

# test-only AARs onto the test class path
mkdir -p "$T/test-classes"
for f in "$T"/aar-files-test/*.aar; do
  [ -f "$f" ] || continue
  unzip -p "$f" classes.jar > "$T/tmp-classes.jar" && unzip -qqo "$T/tmp-classes.jar" -d "$T/test-classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  rm -f "$T/tmp-classes.jar"
done

# library res dirs, dependents first (the first -S wins), and their packages
libs=()
for n in material preference appcompat appcompat-resources; do
  for d in "$AARS"/$n-[0-9]*/; do [ -d "$d" ] && libs+=("${d%/}"); done
done
for d in "$AARS"/*/; do d="${d%/}"; case " ${libs[*]-} " in *" $d "*) ;; *) libs+=("$d");; esac; done
RES=(-S "$BASE/src/main/res")
PKGS=()
for d in "${libs[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS="$BASE/src/main/assets"; mkdir -p "$ASSETS"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" -A "$ASSETS" \
  -J "$GEN" --extra-packages "$EXTRA" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_custom_package=$PKG
PROPS
echo "aapt: $(( ${#RES[@]} / 2 )) res dirs, R for $PKG + $EXTRA"
