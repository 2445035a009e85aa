#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes go to the class output,
# since Maven puts no AAR on a class path), makes R with aapt for the app, each AAR's package and
# com.yl.gaofubao, and the resource table that Robolectric loads through test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
packages=com.yl.gaofubao
unpack() {  # $1 aar, $2 class output
    local dir=$target/aar/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    # unzip exits 11 for a classes.jar that holds nothing but META-INF
    [ ! -f "$dir/classes.jar" ] || unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? = 11 ]
}
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$target/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
for aar in "$target"/aars/test/*.aar; do
    unpack "$aar" "$target/test-classes"
done
[ -d "$base/src/main/res" ] || res=("${res[@]:2}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.yl.shuazhanggui\n' \
    "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
# The backend stand-in's hosts files, one for each test JVM (surefire's fork number): each fork, and each build in
# another build.dir, gets its own loopback address, so that test JVMs side by side don't fight over ports 443 and 80.
first=1
[ "$target" = "$base/target" ] || first=$(( $(printf %s "$target" | cksum | cut -d' ' -f1) % 60 * 4 + 10 ))
for fork in 1 2 3 4; do
    sed "/localhost/!s/^127\.0\.0\.1 /127.0.0.$((first + fork - 1)) /" "$base/stubs/backend/hosts" > "$target/hosts-$fork"
done
