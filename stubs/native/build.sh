#!/usr/bin/env bash
# Builds the single-player engine stand-in (sgsengine.c) with this machine's gcc, for its own
# architecture, into target/native/libsgsengine.so (loaded by System.loadLibrary("sgsengine")).
set -e
cd "$(dirname "$0")/../.."
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	-o target/native/libsgsengine.so stubs/native/sgsengine.c -lpthread
