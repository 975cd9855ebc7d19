#!/usr/bin/env bash
# Unpacks the apklibs and androidx.test:monitor, makes R and resources.ap_ with Debian's aapt, and
# writes the test_config.properties through which Robolectric finds them. $1: the build folder.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=${1:-$base/target}
rm -rf "$target/apklib" "$target/archives/monitor"
mkdir -p "$target/apklib" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for lib in pulltorefresh viewpagerindicator; do
    unzip -q -o "$target/archives/$lib.apklib" -d "$target/apklib/$lib"
done
# Not used by the app, and they do not compile on API 35.
rm -f "$target"/apklib/viewpagerindicator/src/com/viewpagerindicator/{IcsLinearLayout,TabPageIndicator,IconPageIndicator}.java
unzip -q -o "$target/archives/monitor.aar" classes.jar -d "$target/archives/monitor"
aapt package -f -m --auto-add-overlay \
    --extra-packages com.handmark.pulltorefresh.library:com.viewpagerindicator \
    -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res -S "$target/apklib/pulltorefresh/res" -S "$target/apklib/viewpagerindicator/res" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.zalnofen.dreammarket
PROPS
