#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR to <build>/aar/compile/ and <build>/aar/test/.
#   usage: android-res.sh <basedir> <build dir> <app package>
# Needs: aapt2 and framework-res.apk (Debian: apt-get install aapt android-framework-res), unzip.
set -euo pipefail
base=$1 out=$2 pkg=$3
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aar=$out/aar ap=$out/android gen=$out/generated-sources/r
rm -rf "$aar/x" "$ap" "$gen"
mkdir -p "$aar/x" "$ap/flat" "$gen" "$out/classes" "$out/test-classes/com/android/tools"

overlays=() packages=()
for f in "$aar"/*/*.aar; do
  scope=$(basename "$(dirname "$f")")                 # compile | test | runtime
  d=$aar/x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  # (a) Maven never puts an AAR on a class path: unpack its jars next to the compiled classes
  #     (main AARs -> target/classes, test-only AARs such as androidx.test:monitor -> target/test-classes).
  dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  # (b) its res/ becomes an aapt2 overlay; the app's own res/ is linked last, so it wins
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$ap/flat/${d##*/}.zip"
    overlays+=(-R "$ap/flat/${d##*/}.zip")
  fi
  # a library whose R.txt is not empty has code that reads <its package>.R -> generate that R too
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done

app=() assets=$base/src/main/assets
[ -d "$assets" ] && app+=(-A "$assets")
if [ -d "$base/src/main/res" ]; then
  aapt2 compile --dir "$base/src/main/res" -o "$ap/flat/app.zip"
  app+=(-R "$ap/flat/app.zip")
fi
extra=$(printf '%s\n' "${packages[@]}" | grep -vxF "$pkg" | sort -u | paste -sd: || true)
# (c) one link: resources.ap_ (binary resources + assets, what Robolectric loads) and R.java for the app
#     and, with the same ids, for every library package
aapt2 link -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${overlays[@]}" "${app[@]}" \
  --java "$gen" --extra-packages "$extra" -o "$ap/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$ap/resources.ap_
android_custom_package=$pkg
EOF
