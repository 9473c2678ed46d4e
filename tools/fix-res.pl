#!/usr/bin/env perl
# Rewrites copied library res/ folders (argument: their parent) so that aapt v1 accepts them.
use strict; use warnings; use File::Find;
my @files;
find(sub { push @files, $File::Find::name if /\.xml$/ }, $ARGV[0]);
my (%text, %macro, %ids);
for my $f (@files) {
  local $/; open my $in, '<', $f or die $f; $text{$f} = <$in>; close $in;
  while ($text{$f} =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g) { $macro{$1} = $2 }
}
for my $f (@files) {
  my $t = $text{$f};
  $t =~ s/<macro name="[^"]+">[^<]*<\/macro>//g;
  1 while $t =~ s/\@macro\/(\w+)/$macro{$1}/g;
  $t =~ s/<id name="([^"]+)"\s*(\/>|><\/id>)/<item type="id" name="$1"\/>/g;
  $t =~ s/<attr format="[^"]+" name="(android:[^"]+)"\/>/<attr name="$1"\/>/g;
  $t =~ s/<dimen name="(\w+)">([\d.]+%)<\/dimen>/<item type="dimen" name="$1" format="fraction">$2<\/item>/g;
  $t =~ s/<attr name="android:lStar"\/>//g;
  $t =~ s/android:lStar=/app:lStar=/g;
  if ($t ne $text{$f}) { open my $o, '>', $f or die $f; print $o $t; close $o }
  # Ids used as @id/x before any @+id/x are declared in the library's own values.
  my ($lib) = $f =~ m{^\Q$ARGV[0]\E/([^/]+)/};
  $ids{$lib}{$1} = 1 while $t =~ /"\@id\/(\w+)"/g;
}
for my $lib (keys %ids) {
  mkdir "$ARGV[0]/$lib/values";
  open my $o, '>', "$ARGV[0]/$lib/values/aapt-ids.xml" or die $lib;
  print $o "<resources>\n", (map { "  <item type=\"id\" name=\"$_\"/>\n" } sort keys %{$ids{$lib}}), "</resources>\n";
  close $o;
}
