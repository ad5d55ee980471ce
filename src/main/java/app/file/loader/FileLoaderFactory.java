/*
 * Adapts a File into a Resource by wrapping it in a BytesResource, ignoring the requested width,
 * height and options.
 */
package app.file.loader;

import files.BytesResource;

import java.io.File;

import image.load.Options;
import image.load.ResourceDecoder;

import resource.Resource;

public final class FileLoaderFactory implements ResourceDecoder<File> {
    @Override
    public Resource buildLoadData(File file, int width, int height, Options options) {
        return new BytesResource(file);
    }

    @Override
    public boolean handles(File file, Options options) {
        // Accepts any file under any options.
        return true;
    }
}
