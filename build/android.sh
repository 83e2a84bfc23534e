#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths and
# links all resources with Debian's aapt: R for the app and every library, and the resource apk
# (with the assets) that Robolectric reads.
# Usage: android.sh <target dir> <resource apk>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
apk=$2

res_args=()
packages=()
for scope in main test; do
  [[ $scope == main ]] && classes=$target/classes || classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target/aar/$scope"/*.aar; do
    [[ -e $aar ]] || continue
    [[ $scope == test && -e $target/aar/main/$(basename "$aar") ]] && continue
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    if [[ ! -d $dir ]]; then
      mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      # Debian's aapt (v1) rejects three aapt2 forms in library resources.
      if [[ -d $dir/res ]]; then
        find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e \
          's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
            s{(<attr\b[^>]*name="android:[^>]*>)}{(my $t = $1) =~ s/\s+format="[^"]*"//; $t}ge' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*/*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [[ -e $jar ]] && unzip -qo "$jar" -d "$classes"
    done
    if [[ -d $dir/res && $scope == main ]]; then
      res_args+=(-S "$dir/res")
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" \
  -F "$apk" \
  --extra-packages "$extra"
