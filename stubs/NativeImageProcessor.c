/* Stands in for the photo filter library's native part libNativeImageProcessor.so (Java stubs c.g.a.* do the work; this only lets System.loadLibrary succeed). */ int nativeimageprocessor_stub;
