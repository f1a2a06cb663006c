#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes go to target/classes,
# its res/ to aapt. aapt then makes R for the app and every R package the code imports, the resource apk,
# and the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=$top/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)
pkgs=com.neusoft.ssp.assistant.netty:com.cn.dormeza.ssp.weather:com.neusoft.ssp.faw.cv.assistant:com.neusoft.ssp.faw.cv.assistant.utils:com.example.gps_location:com.example.shxnavisdk:com.dalsabex.datacollect:com.neusoft.ssp.downloadfile:com.neusoft.ssp.qqmusic:com.neusoft.ssp.weather:com.neusoft.ssp.xiamimix
for aar in "$t"/aars/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  case $(basename "$aar") in
    androidx.test.*) unzip -qo "$d/classes.jar" -d "$t/test-aar-classes"; continue ;; # Robolectric's own, for tests
    *) [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" ;;
  esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$pkgs"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.neusoft.ssp.assistant
P
