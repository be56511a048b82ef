#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved, puts their classes on the class path and runs Debian's
# aapt over the app's resources and theirs: R.java for every package, and the binary resource
# package that Robolectric loads. Called by the build (generate-sources) with the target folder.
set -euo pipefail
target=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

main_aars=$(tr ':' '\n' < "$target/aars-main.txt" | grep -v '^$' || true)
test_aars=$(tr ':' '\n' < "$target/aars-test.txt" | grep -v '^$' | grep -vxF -f <(echo "$main_aars") || true)

# a new AAR set: start again, so that no stale classes or resources stay
fingerprint=$(echo "$main_aars $test_aars" | md5sum | cut -d' ' -f1)
if [ "$(cat "$target/aar/.fingerprint" 2>/dev/null)" != "$fingerprint" ]; then
  rm -rf "$target/aar" "$target/classes" "$target/test-classes" "$target/resources.ap_"
  mkdir -p "$target/aar" "$target/classes" "$target/test-classes"
  unpack() { # aar, classes folder, list of unpacked AARs
    local name dir
    name=$(basename "$(dirname "$(dirname "$(dirname "$1")")")").$(basename "$1" .aar)
    dir="$target/aar/$name"
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" && rm -rf "$2/META-INF"; fi
    done
    if [ -d "$dir/res" ]; then # what aapt 1 can't read
      find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
    echo "$dir" >> "$3"
  }
  for aar in $main_aars; do unpack "$aar" "$target/classes" "$target/aar/.main"; done
  for aar in $test_aars; do unpack "$aar" "$target/test-classes" "$target/aar/.test"; done
  echo "$fingerprint" > "$target/aar/.fingerprint"
fi

# aapt only when the app's resources, assets or manifest changed
if [ -f "$target/resources.ap_" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer "$target/resources.ap_" 2>/dev/null | head -1)" ]; then
  echo "aapt: up to date"; exit 0
fi
args=(-S src/main/res); packages=()
for dir in $(cat "$target/aar/.main"); do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
  fi
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --output-text-symbols "$target"
