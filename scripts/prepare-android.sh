#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied every AAR to target/aar/{main,all}/*.aar
# (main = compile scope, all = every scope).
#  1. classes.jar (+ libs/*.jar) of main-scope AARs  -> target/classes
#     classes.jar (+ libs/*.jar) of test-only AARs   -> target/test-classes
#     (each META-INF/*.kotlin_module gets a unique name, META-INF/services are concatenated)
#  2. aapt: R.java for the app package and every AAR package, target/resources.ap_
#  3. target/test-classes/com/android/tools/test_config.properties for Robolectric
#  (first: the files of scripts/sources.txt linked into target/src-main, res/values/public.xml)
set -euo pipefail
BASE=$1 T=$2 PKG=$3 FRAMEWORK=$4
# the app's own R packages beside $PKG: one resource table, an R class each
# (com.garlero.resources is not here: its R.java is kept by hand, its ids fixed by public.xml)
APP_R_PACKAGES=(com.ixnerex.localize com.ixnerex.commonandroid com.ixnerex.templateui com.garlero.apphudbuy
  com.garlero.music com.garlero.textedit com.garlero.gallerycompose com.garlero.staticsticker com.garlero.chooselogo
  com.garlero.engine com.garlero.elementsedit com.garlero.watermark com.giphy.sdk.ui)
python3 "$BASE/scripts/link-sources.py" "$BASE" "$T"
python3 "$BASE/scripts/public_xml.py" "$BASE"
AAR=$T/aar
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# unzip each AAR once into target/aar/x/<group.artifact-version>/
mkdir -p "$AAR/x"
for f in "$AAR"/all/*.aar; do
  n=$(basename "$f" .aar)
  [ -d "$AAR/x/$n" ] || unzip -q -o "$f" -d "$AAR/x/$n" 'classes.jar' 'libs/*' 'AndroidManifest.xml' 'R.txt' 'res/*' 'assets/*' 2>/dev/null || [ -f "$AAR/x/$n/AndroidManifest.xml" ]
done
mapfile -t ALL < <(for f in "$AAR"/all/*.aar; do echo "$AAR/x/$(basename "$f" .aar)"; done)
declare -A IS_MAIN=()
for f in "$AAR"/main/*.aar; do IS_MAIN["$(basename "$f" .aar)"]=1; done
MAIN=("${!IS_MAIN[@]}")

# ---- 1. classes ------------------------------------------------------------
extract() { # aar-dir dest-dir
  local d=$1 dest=$2 id tmp j m
  id=$(basename "$d")   # group.artifact-version
  tmp=$(mktemp -d)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$tmp"; fi
  done
  rm -rf "$tmp/META-INF/MANIFEST.MF" "$tmp/module-info.class" "$tmp/META-INF/versions"
  if [ -d "$tmp/META-INF" ]; then
    for m in "$tmp"/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$tmp/META-INF/${id}__$(basename "$m")"; done
    if [ -d "$tmp/META-INF/services" ]; then
      mkdir -p "$dest/META-INF/services"
      for m in "$tmp"/META-INF/services/*; do cat "$m" >> "$dest/META-INF/services/$(basename "$m")"; echo >> "$dest/META-INF/services/$(basename "$m")"; done
      rm -rf "$tmp/META-INF/services"
    fi
  fi
  cp -r "$tmp"/. "$dest"/
  rm -rf "$tmp"
}
STAMP_IN=$(printf '%s\n' "${ALL[@]}" | md5sum | cut -d' ' -f1)
if [ "$(cat "$T/classes/.aar-stamp" 2>/dev/null)" != "$STAMP_IN" ]; then
  # another set of AARs: start from empty class folders, so no class of a dropped version stays
  rm -rf "$T/classes" "$T/test-classes"
  mkdir -p "$T/classes" "$T/test-classes"
  rm -rf "$T/classes/META-INF/services" "$T/test-classes/META-INF/services"
  n=0
  for d in "${ALL[@]}"; do
    rel=$(basename "$d")
    if [ -n "${IS_MAIN[$rel]:-}" ]; then extract "$d" "$T/classes"; else extract "$d" "$T/test-classes"; fi
    n=$((n+1))
  done
  echo "$STAMP_IN" > "$T/classes/.aar-stamp"
  echo "[prepare-android] classes of $n AARs extracted (${#MAIN[@]} main)"
fi

# ---- 2. resources with aapt --------------------------------------------------
RES=$T/aapt/res; ASSETS=$T/aapt/assets; GEN=$T/generated-sources/r
rm -rf "$T/aapt" "$GEN"; mkdir -p "$RES" "$ASSETS" "$GEN"
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
i=0
for d in "${ALL[@]}"; do
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # an R class only for libraries that have resource symbols (non-empty R.txt)
  if [ -n "$p" ] && [ "$p" != "$PKG" ] && [ -s "$d/R.txt" ]; then PKGS+=("$p"); fi
  [ -d "$d/assets" ] && cp -r "$d/assets"/. "$ASSETS"/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    i=$((i+1)); out=$RES/$(printf '%03d' $i)_$(basename "$d")
    mkdir -p "$out"
    for q in "$d"/res/*; do
      qn=$(basename "$q")
      # framework-res.apk from Debian is API 29: drop resource folders for API 30+ (e.g. values-v31 with android:lStar)
      if [[ $qn =~ -v([0-9]+)$ ]] && [ "${BASH_REMATCH[1]}" -gt 29 ]; then continue; fi
      cp -r "$q" "$out/"
    done
    RES_ARGS+=(-S "$out")
  fi
done
# aapt2-only syntax and attributes unknown to the API 29 framework (android:lStar, ...)
python3 "$BASE/scripts/filter_res.py" "$FRAMEWORK" "$RES"
EXTRA=$(printf '%s\n' "${PKGS[@]}" "${APP_R_PACKAGES[@]}" | sort -u | paste -sd: -)
echo "[prepare-android] aapt: ${#RES_ARGS[@]} args, $(printf '%s\n' "${PKGS[@]}" | sort -u | wc -l) library packages"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$T/resources.ap_" \
  -A "$ASSETS" \
  --extra-packages "$EXTRA" \
  "${RES_ARGS[@]}" > "$T/aapt/aapt.log" 2>&1 || { cat "$T/aapt/aapt.log" >&2; exit 1; }
grep -iE 'warn|error' "$T/aapt/aapt.log" | head -5 || true
echo "[prepare-android] R.java files: $(find "$GEN" -name R.java | wc -l); $(ls -la "$T/resources.ap_" | awk '{print $5}') bytes resources.ap_"

# ---- 3. Robolectric's build-system properties (as the Android Gradle Plugin writes them)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
