// The Android part of the Maven build (run by gmavenplus in generate-sources):
// 1. Maven puts no AAR on a class path: each resolved AAR is unpacked under target/aar and its
//    classes.jar stands in for it; libraries that AndroidX POMs keep in runtime scope are raised to
//    compile, as Gradle's `implementation` would have them.
// 2. Debian's aapt packages the app's resources with those of the AARs into target/resources.ap_ (a debug
//    build: --debug-mode marks the packaged manifest debuggable; --version-code / --version-name give it
//    BuildConfig's version) and writes R for the app and, with --extra-packages, for each library package.
// 3. The sources listed in build/sources.txt are synced into target/src, which both compilers read.
// 4. Robolectric is told where the manifest and the resource APK are.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def base = project.basedir
def aarDir = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
def noClasspath = new DefaultArtifactHandler('jar')
noClasspath.addedToClasspath = false

def unzip(File zip, File dest) {
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dest, e.name)
            if (e.isDirectory()) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(e).withCloseable { os << it } }
        }
    }
}

// Debian's aapt is aapt 1: it reads no <id> or <macro> tags and no navigation graphs. Library
// resources are copied with <id name=x/> written as <item type="id" name=x/>, and without
// android:lStar, which the API 29 framework-res.apk lacks. Material Components'
// and ConstraintLayout's own resources (view themes the app's Compose UI does not use) need what
// aapt 1 lacks, and Amplify's developer menu a navigation graph: these three are left out.
def aaptSkips = ['com.google.android.material:material', 'androidx.constraintlayout:constraintlayout', 'com.amplifyframework:core']
def aaptCopy(File res, File out) {
    if (out.exists()) return out
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = res.toPath().relativize(f.toPath()).toString()
        def dest = new File(out, rel); dest.parentFile.mkdirs()
        if (rel.startsWith('values') && rel.endsWith('.xml'))
            dest.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                              .replaceAll(/(?s)<macro\b.*?<\/macro>/, '')
                              .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
        else dest.bytes = f.bytes
    }
    out
}
def resDirs = []
def packages = [] as LinkedHashSet
project.artifacts.each { a ->
    if (a.scope == 'runtime') a.scope = 'compile'
    // jar-typed references to AARs are pinned to a JDK file in the POM; they carry nothing
    if (a.scope == 'system' && a.file?.name == 'jrt-fs.jar') { a.artifactHandler = noClasspath; return }
    if (a.type != 'aar') return
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) unzip(a.file, dir)
    def libs = new File(dir, 'libs')
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) classes = null
    if (libs.isDirectory() && libs.listFiles().any { it.name.endsWith('.jar') }) {
        // an AAR with jars of its own: fold them into one jar with its classes
        def merged = new File(dir, 'merged-classes.jar')
        if (!merged.exists()) {
            def tmp = new File(dir, 'merged'); tmp.mkdirs()
            ([classes] + libs.listFiles().findAll { it.name.endsWith('.jar') }).findAll { it }.each { unzip(it, tmp) }
            new java.util.jar.JarOutputStream(merged.newOutputStream()).withCloseable { jos ->
                tmp.eachFileRecurse(groovy.io.FileType.FILES) { f ->
                    jos.putNextEntry(new java.util.zip.ZipEntry(tmp.toPath().relativize(f.toPath()).toString().replace('\\', '/')))
                    f.withInputStream { jos << it }
                    jos.closeEntry()
                }
            }
        }
        classes = merged
    }
    if (classes) { a.file = classes; a.artifactHandler = jarHandler } else a.artifactHandler = noClasspath
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0 && !("${a.groupId}:${a.artifactId}".toString() in aaptSkips)) {
        resDirs << aaptCopy(res, new File(target, "aar-res/${dir.name}"))
        def m = new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}

// R and the resource APK
def manifest = new File(base, 'src/main/AndroidManifest.xml')
// Debian's framework-res (API 29) knows no foregroundServiceType past API 29 (microphone, remoteMessaging): aapt packages
// the manifest without that attribute.
def aaptManifest = new File(target, 'AndroidManifest.xml')
aaptManifest.text = manifest.text.replaceAll(/\s+android:foregroundServiceType="[^"]*"/, '')
def appRes = new File(base, 'src/main/res')
def rDir = new File(target, 'generated-sources/r'); rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--debug-mode',
           '-M', aaptManifest.path, '-I', project.properties['framework.res'], '-J', rDir.path, '-F', apk.path, '-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
def buildConfig = new File(base, 'src/main/java/com/lanmevia/waiter/BuildConfig.java').text
cmd += ['--version-code', (buildConfig =~ /VERSION_CODE = (\d+);/)[0][1], '--version-name', (buildConfig =~ /VERSION_NAME = "([^"]*)";/)[0][1]]
if (new File(base, 'src/main/assets').exists()) cmd += ['-A', new File(base, 'src/main/assets').path]
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def err = new StringBuffer(); proc.consumeProcessErrorStream(err); proc.inputStream.text
if (proc.waitFor() != 0) throw new org.apache.maven.plugin.MojoExecutionException('aapt failed:\n' + err)
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs').path) // replacements for what the registry does not serve

// the sources in the build
def src = new File(target, 'src')
new groovy.ant.AntBuilder().sync(todir: src) { fileset(dir: new File(base, 'src/main/java'), includesfile: session.userProperties['build.sources'] ?: project.properties['build.sources']) }

// Robolectric's view of the app
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_custom_package=com.lanmevia.waiter
"""

// the class path, for compiling single files by hand
new File(target, 'classpath.txt').text = project.compileClasspathElements.join(File.pathSeparator)
