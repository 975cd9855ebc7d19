#!/usr/bin/env bash
# Unpacks the apklibs and androidx.test:monitor, makes R and resources.ap_ with Debian's aapt, and
# writes the test_config.properties through which Robolectric finds them. $1: the build folder.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=${1:-$base/target}
rm -rf "$t/apklib" "$t/archives/monitor"
mkdir -p "$t/apklib" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for lib in pulltorefresh viewpagerindicator; do
    unzip -q -o "$t/archives/$lib.apklib" -d "$t/apklib/$lib"
done
# Not used by the app, and they do not compile on API 35.
rm -f "$t"/apklib/viewpagerindicator/src/com/viewpagerindicator/{IcsLinearLayout,TabPageIndicator,IconPageIndicator}.java
unzip -q -o "$t/archives/monitor.aar" classes.jar -d "$t/archives/monitor"
aapt package -f -m --auto-add-overlay \
    --extra-packages com.handmark.pulltorefresh.library:com.viewpagerindicator \
    -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res -S "$t/apklib/pulltorefresh/res" -S "$t/apklib/viewpagerindicator/res" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.zalnofen.dreammarket
PROPS
