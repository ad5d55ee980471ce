// Stand-in for EasyHttp's RequestBodyType, under the name the code gives it.
package model;

import config.BodyType;

/**
 * The body types: form fields, or multipart with the files; NONE fixes neither, so the body is
 * multipart when a file or other part is among the parameters and form fields otherwise.
 */
public enum BodyTypes implements BodyType {
    FORM, MULTIPART, NONE
}
