#!/usr/bin/env bash
# Fetches the AARs flat (Maven puts none on a class path and can't resolve their dependencies), puts their
# classes on the class path and has aapt make R for the app and every library.
set -euo pipefail
cd "$(dirname "$0")"
main="
  androidx.compose.runtime:runtime-android:1.9.4 androidx.compose.runtime:runtime-saveable-android:1.9.4
  androidx.compose.runtime:runtime-annotation-android:1.9.4 androidx.compose.ui:ui-android:1.9.4
  androidx.compose.ui:ui-geometry-android:1.9.4 androidx.compose.ui:ui-graphics-android:1.9.4
  androidx.compose.ui:ui-text-android:1.9.4 androidx.compose.ui:ui-unit-android:1.9.4
  androidx.compose.ui:ui-util-android:1.9.4 androidx.compose.foundation:foundation-android:1.9.4
  androidx.compose.foundation:foundation-layout-android:1.9.4 androidx.compose.animation:animation-android:1.9.4
  androidx.compose.animation:animation-core-android:1.9.4
  androidx.compose.material:material-ripple-android:1.9.3 androidx.compose.material3:material3-android:1.4.0
  androidx.activity:activity:1.10.1 androidx.activity:activity-ktx:1.10.1
  androidx.activity:activity-compose:1.10.1 androidx.core:core:1.15.0 androidx.core:core-ktx:1.15.0
  androidx.core:core-viewtree:1.0.0 androidx.lifecycle:lifecycle-runtime-android:2.9.4
  androidx.lifecycle:lifecycle-runtime-ktx-android:2.9.4
  androidx.lifecycle:lifecycle-runtime-compose-android:2.9.4
  androidx.lifecycle:lifecycle-viewmodel-android:2.9.4 androidx.lifecycle:lifecycle-viewmodel-ktx:2.9.4
  androidx.lifecycle:lifecycle-viewmodel-savedstate-android:2.9.4
  androidx.lifecycle:lifecycle-livedata-core:2.9.4 androidx.lifecycle:lifecycle-process:2.9.4
  androidx.savedstate:savedstate-android:1.3.3 androidx.savedstate:savedstate-ktx:1.3.3
  androidx.savedstate:savedstate-compose-android:1.3.3 androidx.annotation:annotation-experimental:1.4.1
  androidx.arch.core:core-runtime:2.2.0 androidx.autofill:autofill:1.0.0
  androidx.customview:customview-poolingcontainer:1.0.0 androidx.emoji2:emoji2:1.4.0
  androidx.graphics:graphics-path:1.0.1 androidx.interpolator:interpolator:1.0.0
  androidx.profileinstaller:profileinstaller:1.4.0 androidx.startup:startup-runtime:1.1.1
  androidx.tracing:tracing:1.2.0 androidx.versionedparcelable:versionedparcelable:1.1.1
  androidx.exifinterface:exifinterface:1.3.6 androidx.media3:media3-common:1.8.0
  androidx.media3:media3-exoplayer:1.8.0 androidx.media3:media3-container:1.8.0
  androidx.media3:media3-datasource:1.8.0 androidx.media3:media3-decoder:1.8.0
  androidx.media3:media3-extractor:1.8.0 androidx.media3:media3-database:1.8.0"
test="
  androidx.compose.ui:ui-test-android:1.9.3 androidx.compose.ui:ui-test-junit4-android:1.9.3
  androidx.test:core:1.7.0 androidx.test:runner:1.7.0 androidx.test:monitor:1.8.0 androidx.test:annotation:1.0.1
  androidx.test.ext:junit:1.3.0 androidx.test.services:storage:1.6.0 androidx.test.espresso:espresso-core:3.7.0
  androidx.test.espresso:espresso-idling-resource:3.7.0"
t=target; res=(); pkgs=()
[ -d src/main/res ] && res=(-S src/main/res)
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>aar</groupId><artifactId>aar</artifactId><version>1</version><dependencies>'
  for c in $main $test; do
    IFS=: read -r g a v <<<"$c"
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>"
    echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
  done
  echo '</dependencies></project>'
} >$t/aar.pom
mvn -B -q -f $t/aar.pom org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory="$PWD/$t/aars"
for kind in main test; do
  out=$t/classes; list=$main
  [ $kind = test ] && out=$t/test-classes && list=$test
  for c in $list; do
    IFS=: read -r g a v <<<"$c"
    d=$t/aar/$a-$v; rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$t/aars/$a-$v.aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
      res+=(-S "$d/res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/generated-sources/r -name '*.java')
mkdir -p $t/test-classes/com/android/tools
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
