#!/usr/bin/env bash
# Build step (generate-sources): explodes the support-library AARs onto the class paths and
# runs aapt to make R and target/resources.ap_. Arguments: basedir, build dir.
set -euo pipefail

base=$1
build=$2
res_libs=${3:-all}   # "all" or a list of exploded AAR names
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
exploded=$build/aar-exploded
gen=$build/generated-sources/aapt
log=$build/aapt.log

mkdir -p "$build/classes" "$build/test-classes" "$exploded"

explode() { # $1 = .aar, $2 = class directory to receive its classes
  local aar=$1 classes=$2 dir jar
  dir=$exploded/$(basename "$aar" .aar)
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$classes"
  done
}

shopt -s nullglob
main_aars=("$build"/aar/main/*.aar)
test_aars=("$build"/aar/test/*.aar)
for aar in "${main_aars[@]}"; do explode "$aar" "$build/classes"; done
for aar in "${test_aars[@]}"; do explode "$aar" "$build/test-classes"; done

# Library res/ folders (app res first: the first -S wins) and library R packages.
res_args=(-S "$base/src/main/res")
packages=()
for aar in "${main_aars[@]}"; do
  name=$(basename "$aar" .aar)
  dir=$exploded/$name
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    if [ "$res_libs" = all ] || [[ " $res_libs " == *" $name "* ]]; then
      res_args+=(-S "$dir/res")
    fi
  fi
  # Generate <pkg>.R only when the library's code refers to it. (grep -c, not -q: with
  # pipefail an early-exiting grep -q makes unzip die of SIGPIPE and the test fail.)
  if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] &&
     unzip -p "$dir/classes.jar" | grep -a -c -F "${pkg//.//}/R\$" >/dev/null; then
    packages+=("$pkg")
  fi
done
# App code uses android.support.design.R.id.title: always generate that R.
[[ " ${packages[*]-} " == *" android.support.design "* ]] || packages+=(android.support.design)
extra=$(IFS=:; echo "${packages[*]}")

assets_args=()
[ -d "$base/src/main/assets" ] && assets_args=(-A "$base/src/main/assets")

rm -rf "$gen"
mkdir -p "$gen"
if ! "$aapt" package -f -m --auto-add-overlay \
      -M "$manifest" \
      "${res_args[@]}" \
      "${assets_args[@]}" \
      -I "$framework" \
      -J "$gen" \
      --extra-packages "$extra" \
      -F "$build/resources.ap_" >"$log" 2>&1; then
  cat "$log" >&2
  echo "android-prepare.sh: aapt failed (log: $log)" >&2
  exit 1
fi
