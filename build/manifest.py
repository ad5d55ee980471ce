#!/usr/bin/env python3
"""Rewrites the components block of src/main/AndroidManifest.xml from the compiled classes. Usage: build/manifest.py <repo> after `mvn compile` (needs target/fp/cp.txt from build/refresh-excludes.sh)"""
import subprocess,sys,re,os
repo=sys.argv[1]
os.makedirs('/tmp/comp',exist_ok=True)
subprocess.run(['javac','-d','/tmp/comp',os.path.join(repo,'build/Components.java')],check=True)
out=subprocess.run(['java','-cp','/tmp/comp','Components',repo],capture_output=True,text=True,check=True).stdout
P='com.cn.tc.client.eetopin.'
special={
 P+'ui.activity.SplashActivity':'''        <activity
            android:name="{n}"
            android:exported="true">
            <intent-filter>
                <action android:name="android.intent.action.MAIN" />
                <category android:name="android.intent.category.LAUNCHER" />
            </intent-filter>
        </activity>''',
 P+'activity.InitActivity':'''        <activity
            android:name="{n}"
            android:exported="true">
            <intent-filter>
                <action android:name="android.intent.action.VIEW" />
                <category android:name="android.intent.category.DEFAULT" />
                <category android:name="android.intent.category.BROWSABLE" />
                <data android:scheme="http" android:host="h5.app.example" android:pathPrefix="/dl" />
            </intent-filter>
        </activity>''',
 'com.client.umeng.sdk.WXEntryActivity':'''        <activity
            android:name="{n}"
            android:exported="true" />
        <activity-alias
            android:name="com.cn.tc.client.eetopin.wxapi.WXEntryActivity"
            android:exported="true"
            android:targetActivity="{n}" />''',
 P+'receiver.PhoneCallReceiver':'''        <receiver
            android:name="{n}"
            android:exported="true">
            <intent-filter>
                <action android:name="android.intent.action.PHONE_STATE" />
                <action android:name="android.intent.action.NEW_OUTGOING_CALL" />
            </intent-filter>
        </receiver>''',
 'com.veldavan.face.ui.ToygerLandActivity':'''        <activity
            android:name="{n}"
            android:screenOrientation="landscape" />''',
 P+'wxapi.WXPayEntryActivity':'''        <activity
            android:name="{n}"
            android:exported="true" />''',
}
lines=[]
for l in out.split('\n'):
    if not l.strip(): continue
    kind,n=l.split()
    if n==P+'app.AppApplication': continue
    lines.append(special[n].format(n=n) if n in special else '        <%s android:name="%s" />'%(kind,n))
m=open(repo+'/src/main/AndroidManifest.xml').read()
new=re.sub(r'(<!-- components: [^\n]*-->\n).*?(\s*<!-- end of components -->)',lambda mm: mm.group(1)+'\n'.join(lines)+mm.group(2),m,flags=re.S)
open(repo+'/src/main/AndroidManifest.xml','w').write(new)
print(len(lines),'components')
# the application: AppApplication once it compiles
if os.path.exists(repo+'/target/classes/com/cn/tc/client/eetopin/app/AppApplication.class') and 'android:name=".app.AppApplication"' not in new:
    new=new.replace('    <application\n','    <application\n        android:name=".app.AppApplication"\n',1)
    open(repo+'/src/main/AndroidManifest.xml','w').write(new)
    print('application set')
