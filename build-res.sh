#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (or the build folder given as the argument):
# their classes go to target/classes, and
# Debian's aapt makes R (for ge.myvideo.tv, ge.myvideo.tv.library and each AAR package) and
# target/resources.ap_ from the manifest, src/main/res and the AARs' res. Then writes the test
# config that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aar-x
res=() pkgs=(ge.myvideo.tv.library)
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; }
    fi
    [ -d "$dir/res" ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    # The com.android.support and android.arch AARs repeat the attrs of their androidx twins.
    case "$name" in com.android.support.*|android.arch.*) ;; *) res+=(-S "$dir/res") ;; esac
done
# Robolectric's own AARs (test scope) only lend their classes to the tests.
for aar in $T/aars-test/*.aar; do
    [ -e "$T/aars/$(basename "$aar")" ] && continue
    unzip -qo "$aar" classes.jar -d $T/aar-x/test && unzip -qo $T/aar-x/test/classes.jar -d $T/test-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=ge.myvideo.tv
PROPS
