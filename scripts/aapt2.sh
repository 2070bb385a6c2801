#!/usr/bin/env bash
# Puts the AARs that pom.xml declares on the class paths (each classes.jar unpacked into the build's classes),
# then compiles src/main/res with their res/ through Debian's aapt2 and links them against Debian's
# framework-res.apk: writes the R classes (final ids) under generated-sources/r and the resource
# APK that Robolectric reads (test-classes/com/android/tools/test_config.properties).
# Arguments: the local Maven repository, the build directory.
set -euo pipefail
cd "$(dirname "$0")/.."
repo=$1; t=$2; out=$t/aapt
mkdir -p "$out/flat" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
framework=/usr/share/android-framework-res/framework-res.apk
packages=com.welravel.skystore.core:com.welravel.skystore.app:com.welravel.skystore.presentation:com.welravel.skystore.player:com.welravel.skystore.comms:com.welravel.skystore.authentication
links=()
while read -r g a v; do
  dir=$t/aars/$a
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$repo/${g//.//}/$a/$v/$a-$v.aar" -d "$dir" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
    unzip -qo "$dir/classes.jar" -d $t/classes
  fi
  [ -d "$dir/res" ] || continue
  flat=$out/flat/$a.zip
  [ -f "$flat" ] || aapt2 compile --dir "$dir/res" -o "$flat"
  links+=(-R "$flat")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done < <(sed -n 's|.*<groupId>\([^<]*\)</groupId><artifactId>\([^<]*\)</artifactId><version>\([^<]*\)</version><type>aar</type>.*|\1 \2 \3|p' pom.xml)
rm -f $out/flat/app.zip
aapt2 compile --dir src/main/res -o $out/flat/app.zip
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $t/generated-sources/r/*
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay "${links[@]}" -R $out/flat/app.zip \
  "${assets[@]}" --java $t/generated-sources/r --extra-packages "$packages" -o $out/resources.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$out/resources.apk
android_custom_package=com.welravel.skystore.core
PROPS
