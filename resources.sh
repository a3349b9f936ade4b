#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs that copy-dependencies put in target/aars
# (their classes into target/classes), then aapt makes R.java and resources.ap_ from the app's
# and the AARs' resources.
set -e
cd target
res=()
for aar in aars/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" classes && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_ \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:com.google.android.gms.common
