#!/usr/bin/env bash
# Run by the pom in target/: unpacks each AAR (its classes into target/classes), then has Debian's
# aapt compile src/main/res with the AARs' res into target/resources.apk and write R for each
# library package into target/r. The app's own R is src/main/java/com/solleto/impoc/R.java.
set -e
rm -rf aar r && mkdir -p aar r classes
S= P=
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  [ -d "$d/res" ] || continue
  # aapt 1 does not take the <id name="..."/> shorthand
  grep -rl "<id name=" "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
  S="$S -S $d/res"
  P="$P $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $S \
  -F resources.apk -J r
# Debian's aapt writes every package's R to r/R.java, so each package gets a copy of one
for p in $P; do
  mkdir -p "r/${p//.//}"
  sed "s/^package .*;/package $p;/" r/R.java > "r/${p//.//}/R.java"
done
rm r/R.java
