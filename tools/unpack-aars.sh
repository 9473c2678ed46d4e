#!/usr/bin/env bash
# Unpacks AARs: tools/unpack-aars.sh <folder of .aar files> <res folder> <classes folder>.
# Each AAR's res/ and manifest go into <res folder>/<name>/ (read by tools/aapt.sh), its classes.jar
# and libs/*.jar into <classes folder>. Kotlin's META-INF/*.kotlin_module files are kept, or
# top-level functions such as viewModels() are not found.
set -euo pipefail
files=$1 res=$2 classes=$3
rm -rf "$res"
mkdir -p "$res" "$classes"
for aar in "$files"/*.aar; do
  dir="$res/$(basename "$aar" .aar)"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF' -d "$classes"; fi
  done
done
