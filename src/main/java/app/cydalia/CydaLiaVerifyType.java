/*
 * Enumerates the ID card verification stages (front, back and a transition page), each carrying a
 * name string that toString returns unchanged.
 */
package app.cydalia;

/**
 * 身份证验证类型
 */
public enum CydaLiaVerifyType {
    /*正面*/
    CYDALIAVerifyFront("CYDALIAVerifyFront"),
    /*反面*/
    CYDALIAVerifyBack("CYDALIAVerifyBack"),
    /*过渡页*/
    CYDALIAVerifyTransition("CYDALIAVerifyTransition");
    private final String typeName;
    
    CydaLiaVerifyType(String typeName) {
        this.typeName = typeName;
    }
    
    @Override
    public String toString() {
        return this.typeName;
    }
}
