#!/usr/bin/env bash
# Unpacks the AARs that dependency:copy put in target/aar (their classes into target/classes, so they are on the
# compile and test class path; androidx.test's monitor is left to surefire), rewrites the three things in their res
# that Debian's aapt rejects, then links src/main/res with every AAR's res in one aapt run: the R classes
# (final ids) of the app, its framework and each AAR package, and the resource apk that Robolectric loads
# through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
aars=target/aar
gen=target/generated-sources/r
cfg=target/generated-test-resources/com/android/tools
apk=target/resources.ap_

res=() packages=com.lorbera.framework
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -f "$dir/classes.jar" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || [ -f "$dir/classes.jar" ]
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ "$(basename "$dir")" != monitor ] && [ ! -f "target/classes/.aar-$(basename "$dir")" ]; then
    mkdir -p target/classes && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d target/classes
    touch "target/classes/.aar-$(basename "$dir")"
  fi
  if [ -d "$dir/res" ] && [ "$(basename "$dir")" != monitor ]; then
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done

rm -rf "$gen" && mkdir -p "$gen" "$cfg"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J "$gen" -F "$apk"

cat > "$cfg/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$apk
android_custom_package=com.sx.edu.xabmanage
EOT
