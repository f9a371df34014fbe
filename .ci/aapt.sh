#!/usr/bin/env bash
# Unpacks the support-library AARs, makes R for the app and each library with Debian's aapt,
# puts the libraries' classes on the class path and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
aar=target/aar
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
res_args=()
packages=()
for f in "$aar"/*.aar; do
    d="${f%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
for f in "$aar"/*/classes.jar; do
    case "$f" in
        */androidx.test.*) unzip -q -o "$f" -d target/test-classes ;;  # Robolectric's own test-scope AARs
        *) unzip -q -o "$f" -d target/classes ;;
    esac
done
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.prinevia.trickyhelper
PROPS
