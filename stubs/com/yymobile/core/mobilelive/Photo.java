// Stand-in for the host's photo-upload request (file and upload token).
package com.yymobile.core.mobilelive;

import java.io.File;

public class Photo {
    public File photoFile;
    public String token;
}
