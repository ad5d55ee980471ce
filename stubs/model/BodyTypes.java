// Stand-in for EasyHttp's RequestBodyType, under the name the code gives it.
package model;

import config.BodyType;

/** The body types: form fields, or multipart with the files. */
public enum BodyTypes implements BodyType {
    FORM, MULTIPART
}
