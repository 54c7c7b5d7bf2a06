#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, after the AARs are copied into target/aar-files:
# puts each AAR's classes on the classpath, compiles the app's and the AARs' resources with
# Debian's aapt into R.java and a resource apk, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aars" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for f in "$T"/aar-files/*.aar; do
    d="$T/aars/$(basename "$f" .aar)"
    [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
res_args=(-S src/main/res)
packages=()
for aar in "$T"/aars/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d "$T/classes"
    if [ -d "$aar/res" ]; then
        # Debian's aapt rejects <id name="x"/>; the same id as an item it takes.
        find "$aar/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$aar/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.alredor.hear.fakeyou
PROPS
