// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhotoContent (obfuscated f2.m_2): the code only tests the class.
package f2;

public class m_2 {
}
