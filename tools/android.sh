#!/bin/bash
# Run by Maven in generate-sources. Unpacks the AARs that copy-dependencies left in target/aar
# (main) and target/aar-test (test scope): their classes.jar into target/classes or
# target/test-classes, their res for aapt. aapt then makes R.java for the app and each library
# with resources, and target/resources.ap_, which Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-unpacked"
res=(-S src/main/res)
packages=()
for pair in aar:classes aar-test:test-classes; do
    for aar in "$T/${pair%%:*}"/*.aar; do
        [ -e "$aar" ] || continue
        out="$T/aar-unpacked/$(basename "$aar" .aar)"
        rm -rf "$out"
        unzip -qo "$aar" -d "$out"
        [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$T/${pair#*:}"
        [ "$pair" = aar:classes ] || continue
        if [ -d "$out/res" ]; then
            # aapt 1 rejects the shorthand <id name="x"/> that some libraries use.
            find "$out/res" -path '*/values*' -name '*.xml' \
                -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$out/res")
        fi
        if [ -s "$out/R.txt" ]; then
            packages+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cat.cat
PROPS
