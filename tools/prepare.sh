#!/bin/bash
# Maven's generate-sources step: installs aapt, android-framework-res and unzip where missing,
# merges the AARs' classes into one jar (javac -extdirs and surefire read it), builds R and the
# resource APK with Debian's aapt, and writes Robolectric's test config.
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip
fi
T=target
rm -rf $T/aar-x $T/aar-lib $T/generated-sources/r && mkdir -p $T/aar-x $T/aar-lib/merged $T/generated-sources/r $T/test-config/com/android/tools
RES=() PKGS=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/aar-lib/merged; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
(cd $T/aar-lib/merged && rm -rf META-INF && jar cf ../aar-classes.jar .) && rm -rf $T/aar-lib/merged
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.elnero.vmall1000000
P
