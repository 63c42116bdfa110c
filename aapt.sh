#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the build copied, puts their
# classes beside the app's (the test-only ones beside the tests'), and makes R and the resource
# package with Debian's aapt from the app's res/ and theirs, for Robolectric to load.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-aar-classes $t/generated-sources/r $t/test-classes/com/android/tools
res="-S src/main/res"
pkgs=""
for a in $t/aars/*.aar $t/test-aars/*.aar; do
    [ -f "$a" ] || continue
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    case "$a" in
        $t/test-aars/*) unzip -qo "$d/classes.jar" -d $t/test-aar-classes; continue ;;
    esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    [ -d "$d/res" ] && res="$res -S $d/res"
    pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml $res \
    --extra-packages "$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd:)" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.belrino.developer.royaltst
END
